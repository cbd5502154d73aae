# Stand-in for the IM relay behind the RongCloud SDK stand-in (stubs/java io.rong.*), host im.relay.example:
# /connect (token -> user, a new session kicks the older one), /send (private or to a class's members), /poll.
import json, time


def reply(status, obj):
    return status, {'Content-Type': 'application/json; charset=utf-8'}, json.dumps(obj, ensure_ascii=False).encode('utf-8')


def uid_of(state, token):
    return next((str(u['uid']) for u in state.data['users'] if token and u.get('token') == token), None)


def relay(state):
    if not hasattr(state, 'im'):
        state.im = {'sessions': {}, 'current': {}, 'messages': [], 'next': 1}
    return state.im


def send(state, im, b):
    sender = uid_of(state, b.get('token'))
    if sender is None:
        return reply(401, {'message': 'token incorrect'})
    kind, target = b.get('type'), str(b.get('targetId'))
    if kind == 'GROUP':
        c = next((c for c in state.data['classes'] if str(c['id']) == target), None)
        members = [str(m) for m in c['members']] if c else []
        if sender not in members:
            return reply(403, {'message': 'not in group'})
        to = [(m, target) for m in members if m != sender]
    elif kind == 'PRIVATE' and any(str(u['uid']) == target for u in state.data['users']):
        to = [(target, sender)]
    else:
        return reply(404, {'message': 'no such target'})
    mid, now = im['next'], int(time.time() * 1000)
    im['next'] += 1
    for uid, tid in to:
        im['messages'].append({'to': uid, 'messageId': mid, 'senderUserId': sender, 'type': kind, 'targetId': tid,
                               'objectName': b.get('objectName'), 'content': b.get('content') or {}, 'sentTime': now})
    return reply(200, {'messageId': mid, 'sentTime': now})


def handle(state, req):
    with state.lock:
        im = relay(state)
        if req.path == '/connect':
            uid = uid_of(state, req.query.get('token'))
            if uid is None:
                return reply(401, {'message': 'token incorrect'})
            s = 's%d' % (len(im['sessions']) + 1)
            im['sessions'][s], im['current'][uid] = uid, s
            return reply(200, {'userId': uid, 'session': s})
        if req.path == '/send' and req.method == 'POST':
            try:
                return send(state, im, json.loads(req.body.decode('utf-8')))
            except (ValueError, AttributeError):
                return reply(400, {'message': 'bad message'})
        if req.path == '/poll':
            uid = im['sessions'].get(req.query.get('session'))
            if uid is None:
                return reply(401, {'message': 'no such session'})
            since = req.query.get('since', '')
            since = int(since) if since.isdigit() else 0
            msgs = [{k: v for k, v in m.items() if k != 'to'} for m in im['messages']
                    if m['to'] == uid and m['messageId'] > since]
            return reply(200, {'kicked': im['current'][uid] != req.query.get('session'), 'messages': msgs})
        return reply(404, {'message': 'unknown path'})
